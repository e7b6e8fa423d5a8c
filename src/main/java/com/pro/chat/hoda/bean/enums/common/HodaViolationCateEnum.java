/*
 * Groups report categories under two nested enums: User, with ids 1001 to 1005, and Content, with
 * ids 2001 to 2005, each paired with a description. Both resolve a string id through cateIdOf,
 * which scans only its own enum, so an id from the other group throws. The TYPE_USER and
 * TYPE_CONTENT ints (0 and 1) label the two groups by number.
 */
package com.pro.chat.hoda.bean.enums.common;

public class HodaViolationCateEnum{

    public static int TYPE_USER = 0;
    public static int TYPE_CONTENT = 1;

    /**
     * 用户举报枚举
     */
    public enum User {
        PORNOGRAPHY("1001", "色情"),
        VIOLENCE("1002", "暴力"),
        VERBAL_ATTACK("1003", "言语攻击"),
        FRAUD("1004", "广告诈骗"),
        OTHER("1005", "其他"),
        ;

        private final String cateId;
        private final String desc;

        User(String cateId, String desc) {
            this.cateId = cateId;
            this.desc = desc;
        }

        /**
         * Calls equals on the constant's id, so a null id ends in IllegalArgumentException;
         * cateIdOf("2001") also throws here, because content ids live in Content.
         */
        public static User cateIdOf(String cateId) {
            for (User user : values()) {
                if (user.cateId.equals(cateId)) {
                    return user;
                }
            }
            throw new IllegalArgumentException("No matching constant for [" + cateId + "]");
        }

        public String getCateId() {
            return cateId;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 聊天内容违规枚举
     */
    public enum Content {
        PORNOGRAPHY("2001", "色情"),
        VIOLENCE("2002", "暴力"),
        VERBAL_ATTACK("2003", "言语攻击"),
        FRAUD("2004", "广告诈骗"),
        OTHER("2005", "其他"),
        ;

        private final String cateId;
        private final String desc;

        Content(String cateId, String desc) {
            this.cateId = cateId;
            this.desc = desc;
        }

        /**
         * Mirror of User.cateIdOf: cateIdOf("2003") returns VERBAL_ATTACK, while a user id such as
         * "1003" throws.
         */
        public static Content cateIdOf(String cateId) {
            for (Content content : values()) {
                if (content.cateId.equals(cateId)) {
                    return content;
                }
            }
            throw new IllegalArgumentException("No matching constant for [" + cateId + "]");
        }

        public String getCateId() {
            return cateId;
        }

        public String getDesc() {
            return desc;
        }
    }

}
