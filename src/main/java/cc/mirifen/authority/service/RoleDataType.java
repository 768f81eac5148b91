/*
 * Lists the three kinds of data scope a role can have, each pairing a numeric code with a Chinese
 * label, and can turn them into plain maps.
 */
package cc.mirifen.authority.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色数据权限类型
 */
public enum RoleDataType {

    DEPARTMENT(1, "部门"),

    USER(2, "用户"),

    PLATFORM(3, "平台");

    private final int value;

    private final String name;

    RoleDataType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 所有类型，每项含 value 与 name
     */
    public static List<Map<String, Object>> getList() {
        // values() keeps declaration order, so the list always reads DEPARTMENT (1), USER (2),
        // PLATFORM (3), and each call builds new maps.
        List<Map<String, Object>> list = new ArrayList<>();
        for (RoleDataType type : values()) {
            Map<String, Object> map = new HashMap<>();
            map.put("value", type.value);
            map.put("name", type.name);
            list.add(map);
        }
        return list;
    }
}
