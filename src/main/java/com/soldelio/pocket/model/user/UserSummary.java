/*
 * Extends the user profile with a description and a More block holding join date, city, expertise
 * and platform. Both toString methods build readable text; the outer one also prints id, name,
 * portrait, gender and relation from the profile, and a null more prints as "null".
 */
package com.soldelio.pocket.model.user;

import com.soldelio.pocket.bean.about.UserProfile;

import java.io.Serializable;

public final class UserSummary extends UserProfile implements Serializable {

    public String desc;
    public More more;

    /**
     * Only city and expertise are public; joinDate and platform are readable only through
     * toString.
     */
    public final static class More implements Serializable {
        private String joinDate;
        public String city;
        public String expertise;
        private String platform;

        @Override
        public final String toString() {
            return "More{" +
                    "joinDate='" + joinDate + '\'' +
                    ", city='" + city + '\'' +
                    ", expertise='" + expertise + '\'' +
                    ", platform='" + platform + '\'' +
                    '}';
        }
    }

    @Override
    public final String toString() {
        return "UserFansOrFollows{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender=" + gender +
                ", desc='" + desc + '\'' +
                ", relation=" + relation +
                ", more=" + more +
                '}';
    }
}
