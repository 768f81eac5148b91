/*
 * Stores Shiro sessions in Redis through RedisCacheUtil, each under a fixed prefix plus the
 * session id. Sessions are Java-serialized, hex-encoded and written with a TTL in seconds. Reading
 * reverses these steps and treats a missing key or an undecodable value as no session. doCreate
 * and update both go through saveSession, so every write refreshes the Redis expiry, and update
 * also resets the session's own timeout to match.
 */
package cc.mirifen.authority.Repository.shiro;

import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.codec.binary.Hex;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.eis.AbstractSessionDAO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.SerializationUtils;

@Service
public class RedisSessionDao extends AbstractSessionDAO {

    /**
     * Seconds, used directly as the Redis TTL: 30 days is 2,592,000.
     */
    private long expireTime = 30 * 24 * 60 * 60;

    public RedisSessionDao() {
        super();
    }

    @Autowired
    private RedisCacheUtil  redisCacheUtil;

    public RedisSessionDao(long expireTime) {
        super();
        this.expireTime = expireTime;
    }

    @Override
    public void update(Session session) throws UnknownSessionException {
        System.out.println("===============update================");
        if (session == null || session.getId() == null) {
            return;
        }

        // Session timeouts are in milliseconds, hence the ×1000: 2,592,000 s becomes 2,592,000,000
        // ms, matching the key's Redis TTL.
        session.setTimeout(expireTime * 1000);
        saveSession(session);

    }

    @Override
    public void delete(Session session) {
        System.out.println("===============delete================");
        if (null == session) {
            return;
        }

        redisCacheUtil.remove(getKey(session.getId().toString()));
    }

    @Override
    public Collection<Session> getActiveSessions() {

        return null;
    }

    /**
     * Create, read, update and delete all build keys here, so they must share this prefix.
     */
    private String getKey(String sessionId){
        return "shiro_redis_session_" + sessionId;
    }

    @Override
    protected Serializable doCreate(Session session) {
        Serializable sessionId = generateSessionId(session);
        // The id must be assigned before saveSession, which silently skips sessions without one.
        assignSessionId(session, sessionId);

        saveSession(session);
        return sessionId;
    }

    /**
     * 将session序列化为十六进制字符串后写入redis
     */
    private void saveSession(Session session){
        if (session == null || session.getId() == null) {
            return;
        }
        byte[] value = SerializationUtils.serialize(session);

        // Hex turns the raw bytes into a plain string for the cache, at twice the length.
        String hexValue = Hex.encodeHexString(value);

        redisCacheUtil.set(getKey(session.getId().toString()), hexValue, expireTime);
    }

    @Override
    protected Session doReadSession(Serializable sessionId) {
        if (sessionId == null) {
            return null;
        }

        String value = (String)redisCacheUtil.get(getKey(sessionId.toString()));
        if (value == null) {
            return null;
        }

        try {
            byte[] bytes = Hex.decodeHex(value.toCharArray());
            Object obj = SerializationUtils.deserialize(bytes);
            // A non-Session object, or any decode failure caught below, yields null, which
            // AbstractSessionDAO reports as an unknown session.
            return obj instanceof Session ? (Session) obj : null;
        } catch (Exception e) {
            return null;
        }


    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * A new value applies from the next save; keys already written keep their old TTL.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
