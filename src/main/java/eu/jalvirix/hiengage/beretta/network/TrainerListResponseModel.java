/*
 * Holds one page of trainers: the success flag, the Response with its list, and Trainer entries
 * with identity, contact and chat state. Trainer is also the base of
 * TrainedListResponseModel.TrainedShooter, so a field added here shows up for followed shooters
 * too. Unlike most replies here, it has no cached flag.
 */
package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/shooter/team/trainer/list: one page of the user's trainers.
 */
public class TrainerListResponseModel {
    /**
     * Boxed Boolean, so isSuccess can return null, and unboxing that in a condition throws
     * NullPointerException.
     */
    private Boolean success;
    private Response response;

    public Boolean isSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<Trainer> trainers;

        public List<Trainer> getTrainers() {
            return trainers;
        }
    }

    public static class Trainer {
        private Long id;
        private String name;
        private String surname;
        private String userName;
        private String email;
        private String mobilePhoneNumber;
        private String userImage;
        /**
         * Boxed, so it may be null; chatEnabled below is primitive and reads false when never set.
         */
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
