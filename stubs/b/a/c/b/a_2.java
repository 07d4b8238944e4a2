// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the ad slot of a request, built by b_2.
package b.a.c.b;

public class a_2 {
    final String codeId;
    final String rewardName;
    final int rewardAmount;

    private a_2(b_2 builder) {
        codeId = builder.codeId;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    public static class b_2 {
        private String codeId;
        private String rewardName;
        private int rewardAmount;

        /** The code (placement) id. */
        public b_2 a(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This stub ignores the count, sizes, deep link, user id, extra and orientation, keeping
         * only the code id and reward; the library's slot builder keeps them all for the request.
         */
        public b_2 a(boolean supportDeepLink) {
            return this;
        }

        /** How many ads. */
        public b_2 a(int count) {
            return this;
        }

        /** The express view's size in dp. */
        public b_2 a(float width, float height) {
            return this;
        }

        /** The accepted image size in px. */
        public b_2 a(int width, int height) {
            return this;
        }

        public b_2 c(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public b_2 d(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public b_2 d(String userId) {
            return this;
        }

        public b_2 b(String mediaExtra) {
            return this;
        }

        public b_2 c(int orientation) {
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
