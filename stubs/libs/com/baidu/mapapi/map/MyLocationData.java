// Stand-in for the Baidu map SDK's MyLocationData: the device's position shown on the map (the
// stand-in map draws nothing, so only the builder's shape is kept).
package com.baidu.mapapi.map;

public class MyLocationData {

    MyLocationData() {
    }

    public static class Builder {

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
