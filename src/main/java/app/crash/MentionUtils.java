/*
 * Mention helpers for chat values maps and message text.
 */
package app.crash;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MentionUtils {

    public static void addMention(Map<String,Object> valuesMap , MentionTarget target){
        if(valuesMap != null && target != null){
            // Unchecked cast: a non-list value throws ClassCastException. An existing list is
            // changed in place, so it must be mutable; the put below stores a newly made list.
            List<String> aitUids = (List<String>) valuesMap.get("ait");
            if(aitUids == null){
                aitUids = new ArrayList<>();
            }
            if(!aitUids.contains(target.getMentionId())){
                aitUids.add(target.getMentionId());
            }
            valuesMap.put("ait", aitUids);
        }
    }

    public static String formatMention(String content){
        // "hi" becomes "[] hi".
        return "[] " + content;
    }

}
