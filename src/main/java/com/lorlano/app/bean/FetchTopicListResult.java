package com.lorlano.app.bean;

import java.util.List;

/**
 * A topic with its feeds.
 */
public class FetchTopicListResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FeedsBean> feeds;

        public List<FeedsBean> getFeeds() {
            return feeds;
        }

        public static class FeedsBean {
            private int pid;
            private String title;
            private String content;
            private UserBean user;
            private List<PhotosBean> photos;
            private List<TopicsBean> topics;
            private List<Object> comments;
            private List<Object> zanusers;

            public int getPid() {
                return pid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public UserBean getUser() {
                return user;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public List<TopicsBean> getTopics() {
                return topics;
            }

            public List<Object> getComments() {
                return comments;
            }

            public List<Object> getZanusers() {
                return zanusers;
            }

            public static class UserBean {
                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class PhotosBean {
                private String photo;

                public String getPhoto() {
                    return photo;
                }
            }

            public static class TopicsBean {
                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
