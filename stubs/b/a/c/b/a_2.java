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
        private boolean supportDeepLink;
        private int count = 1;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;
        private String userId;
        private String mediaExtra;
        private int orientation;

        /** The code (placement) id. */
        public b_2 a(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public b_2 a(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        /** How many ads. */
        public b_2 a(int count) {
            this.count = count;
            return this;
        }

        /** The express view's size in dp. */
        public b_2 a(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        /** The accepted image size in px. */
        public b_2 a(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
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
            this.userId = userId;
            return this;
        }

        public b_2 b(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public b_2 c(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
