/*
 * Holds an integer response code and a debug message, set through the nested Builder. toString
 * renders the code through ResponseCodes.describe.
 */
package app.response;

import codes.ResponseCodes;

public final class ApiResponse {

    private int responseCode;
    private String debugMessage;

    @Override
    public String toString() {
        return "Response Code: " + ResponseCodes.describe(responseCode)
                + ", Debug Message: " + debugMessage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static class Builder {
        private int responseCode;
        /**
         * Starts empty so a response built without setDebugMessage shows an empty message, not
         * null; responseCode defaults to 0.
         */
        private String debugMessage = "";

        private Builder() {
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance on each call, so later setter
         * calls leave responses already built unchanged.
         */
        public ApiResponse build() {
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.responseCode = responseCode;
            apiResponse.debugMessage = debugMessage;
            return apiResponse;
        }
    }
}
