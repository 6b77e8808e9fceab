// Stand-in for the wxcjym (ym) SDK: a load request.
package com.wxcjym;

public class YmScene {
    private String posId;

    public String getPosId() {
        return posId;
    }

    public static class Builder {
        private final YmScene scene = new YmScene();

        public Builder setPosId(String posId) {
            scene.posId = posId;
            return this;
        }

        public YmScene build() {
            return scene;
        }
    }
}
