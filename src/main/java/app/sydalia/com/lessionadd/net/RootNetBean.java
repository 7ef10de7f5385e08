package app.sydalia.com.lessionadd.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The reply envelope {"errno":"0","msg":..,"data":..}. errno "0" is success; data is mapped to T.
 */
public class RootNetBean<T> {
    public String errno;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return "0".equals(errno);
    }

    public static <T> RootNetBean<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(RootNetBean.class, clazz).getType());
    }
}
