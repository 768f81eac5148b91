/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.vo;

import java.io.Serializable;

public class BaseJsonVo<T> implements Serializable {

    public static final int SUCCESS = 200;
    public static final int PARAM_ERROR = 400;
    public static final int ERROR = 500;

    private int code;
    private String message;
    private T value;

    public BaseJsonVo() {
    }

    public BaseJsonVo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static <T> BaseJsonVo<T> success(T value) {
        BaseJsonVo<T> vo = new BaseJsonVo<>(SUCCESS, "success");
        vo.value = value;
        return vo;
    }

    public static <T> BaseJsonVo<T> error() {
        return error("系统错误");
    }

    public static <T> BaseJsonVo<T> error(String message) {
        return new BaseJsonVo<>(ERROR, message);
    }

    public static <T> BaseJsonVo<T> paramError(String message) {
        return new BaseJsonVo<>(PARAM_ERROR, message);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
