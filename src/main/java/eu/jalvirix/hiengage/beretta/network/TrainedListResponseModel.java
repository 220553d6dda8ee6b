package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/trainer/trainedv2: one page of the shooters a trainer follows. cached is set to true
 * when the body was replayed from the request cache.
 */
public class TrainedListResponseModel {
    private Boolean success;
    private Response response;
    public boolean cached = false;

    public Boolean isSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<TrainedShooter> shooters;

        public List<TrainedShooter> getShooters() {
            return shooters;
        }
    }

    public static class TrainedShooter {
        private Long id;
        private String name;
        private String surname;
        private String userName;
        private String email;
        private String mobilePhoneNumber;
        private String userImage;
        private Integer unreadMessages;
        private boolean chatEnabled;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSurname() {
            return surname;
        }

        public String getUserName() {
            return userName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobilePhoneNumber() {
            return mobilePhoneNumber;
        }

        public String getUserImage() {
            return userImage;
        }

        public Integer getUnreadMessages() {
            return unreadMessages;
        }

        public boolean isChatEnabled() {
            return chatEnabled;
        }
    }
}
