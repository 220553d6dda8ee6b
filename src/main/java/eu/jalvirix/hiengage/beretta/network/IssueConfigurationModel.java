package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/shooter/issue/getIssueTypeList: the kinds of problem a user can report.
 */
public class IssueConfigurationModel {
    private Boolean success;
    private List<IssueType> issueTypes;

    public Boolean isSuccess() {
        return success;
    }

    public List<IssueType> getIssueTypes() {
        return issueTypes;
    }

    /**
     * The diagnostic screen uses id -1 for its hint. Shown by name in spinners.
     */
    public static class IssueType {
        private Long id;
        private String name;

        public IssueType(Long id, String name) {
            this.id = id;
            this.name = name;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
