package app.util2;

import java.util.List;

public class ListUtils {

    /**
     * 논리: 리스트가 null 또는 사이즈 0 일 때 true 를 리턴한다.
     */
    public static boolean isNullOrEmpty(List list) {
        // True for null or size 0; any list with elements gives false.
        return !(list != null && list.size() != 0);
    }
}
