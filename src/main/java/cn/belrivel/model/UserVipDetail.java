/*
 * Holds a VIP detail reply in nested read-only objects: a state string over a data object with
 * three parts. The user part gives an avatar image id and a nickname. The details part gives the
 * privileges, a description made of text lines and links, a poster, a customer service value, a
 * privileges URL, and a price in cash and coin. The membership part tells whether the user is a
 * member, can try or can renew, and gives an end time, a title and a description.
 */
package cn.belrivel.model;

import java.util.List;

public class UserVipDetail {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is the UserBean nested in DataBean, which shadows cn.belrivel.bean.UserBean here
         * and carries only an image id and a nickname.
         */
        private UserBean user;
        private DetailsBean details;
        private MembershipBean membership;

        public UserBean getUser() {
            return user;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public MembershipBean getMembership() {
            return membership;
        }

        /**
         * The offer side of the reply: its privileges, description, poster, customer service
         * value, privileges URL and price.
         */
        public static class DetailsBean {
            private List<PrivilegesBean> privileges;
            private DescriptionBean description;
            private String poster;
            /**
             * One of two snake_case fields; their getters keep the same spelling.
             */
            private String customer_services;
            private String privileges_url;
            private Price price;

            public List<PrivilegesBean> getPrivileges() {
                return privileges;
            }

            public DescriptionBean getDescription() {
                return description;
            }

            public String getPoster() {
                return poster;
            }

            public String getCustomer_services() {
                return customer_services;
            }

            public String getPrivileges_url() {
                return privileges_url;
            }

            public Price getPrice() {
                return price;
            }

            public static class DescriptionBean {
                /**
                 * Links and text lines are separate lists, and nothing here pairs a link with a
                 * line.
                 */
                private List<LinksBean> links;
                private List<String> text;

                public List<LinksBean> getLinks() {
                    return links;
                }

                public List<String> getText() {
                    return text;
                }

                public static class LinksBean {
                    private String title;
                    private String url;

                    public String getTitle() {
                        return title;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }

            public static class Price {
                /**
                 * Both cash and coin are ints that default to 0; no unit is stated in this class.
                 */
                private int cash;
                private int coin;

                public int getCash() {
                    return cash;
                }

                public int getCoin() {
                    return coin;
                }
            }

            public static class PrivilegesBean {
                /**
                 * Each privilege carries an icon image id, a title and a link URL.
                 */
                private String imageid;
                private String title;
                private String url;

                public String getImageid() {
                    return imageid;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class MembershipBean {
            /**
             * canTry, isMember and canRenew are three independent booleans; no rule linking them
             * is enforced here.
             */
            private boolean canTry;
            private boolean isMember;
            private String title;
            private boolean canRenew;
            /**
             * The end time as a string; this class fixes no format for it.
             */
            private String endtime;
            private String description;

            public boolean isCanTry() {
                return canTry;
            }

            /**
             * The getter name isIsMember comes from the field name isMember.
             */
            public boolean isIsMember() {
                return isMember;
            }

            public String getTitle() {
                return title;
            }

            public boolean isCanRenew() {
                return canRenew;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getDescription() {
                return description;
            }
        }

        public static class UserBean {
            private String imageid;
            private String nickname;

            public String getImageid() {
                return imageid;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
