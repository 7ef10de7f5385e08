package app.sydalia.com.lessionadd.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The reply envelope of RootNetBean with an array as data, mapped to a list of T.
 */
public class RootNetBeanList<T> {
    public String errno;
    public String msg;
    public List<T> data;

    public boolean isSuccess() {
        return "0".equals(errno);
    }

    public static <T> RootNetBeanList<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(RootNetBeanList.class,
                TypeToken.getParameterized(List.class, clazz).getType()).getType());
    }
}
