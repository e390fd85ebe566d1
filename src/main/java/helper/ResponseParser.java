package helper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Reads the server's JSON answer into the response class.
 */
public class ResponseParser implements org.xutils.http.app.ResponseParser {

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        return JSON.parseObject(result, resultType);
    }
}
