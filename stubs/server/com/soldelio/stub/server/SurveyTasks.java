package com.soldelio.stub.server;

/**
 * Stand-in for the app's backend (stubs/server): the survey tasks handed out to the app, as the
 * web side (here, a test's own call storing them under "v1/survey_task") assigns them; listed by
 * the project (group) they belong to.
 */
final class SurveyTasks {
    static final String PATH = "v1/survey_task";

    private final Store store;

    SurveyTasks(Store store) {
        this.store = store;
    }

    void routes(BackendServer server) {
        server.route(PATH + "/get_pocket_list", r -> {
            String project = r.required("project_client_id");
            return Store.page(store.find(PATH, t -> project.equals(Store.text(t, "group_client_id"))), r.header("next-page-token"));
        });
    }
}
