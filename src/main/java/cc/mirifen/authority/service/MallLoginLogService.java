/*
 * Records one login attempt as a row through the mapper, holding the user name, User-Agent header,
 * current time, client IP, a "success" or "fail" flag and the reason. Any exception while building
 * or inserting the row is printed and swallowed, so it never reaches the caller.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.MallLoginLogMapper;
import cc.mirifen.authority.entity.MallLoginLogEntity;
import cc.mirifen.authority.iservice.MallLoginLogInterface;
import cc.mirifen.framework.common.utils.web.IpUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MallLoginLogService implements MallLoginLogInterface {

    private static final Logger log = LoggerFactory.getLogger(MallLoginLogService.class);

    @Autowired
    private MallLoginLogMapper mallLoginLogMapper;

    @Override
    public void loginLog(HttpServletRequest request, String userName, boolean success, String reason) {
        try {
            MallLoginLogEntity logEntity = new MallLoginLogEntity();
            logEntity.setLoginName(userName);
            logEntity.setHeader(request.getHeader("User-Agent"));
            logEntity.setLoginTime(new Date());
            logEntity.setIp(IpUtil.getCliectIp(request));
            logEntity.setSuccess(success ? "success" : "fail");
            // Keeps at most 500 characters, so a 600-character reason is cut to its first 500. A
            // null reason throws here and is caught below, so no row is written.
            logEntity.setReason(reason.length() >= 500 ? reason.substring(0, 500) : reason);
            mallLoginLogMapper.insert(logEntity);
        } catch (Exception e) {
            // The stack trace goes to standard error, not to the class logger.
            e.printStackTrace();
        }
    }
}
