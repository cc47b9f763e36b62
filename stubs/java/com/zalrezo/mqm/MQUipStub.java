// Stand-in for the script compiler's UI bridge: nothing to bridge without the engine.
package com.zalrezo.mqm;

public class MQUipStub {
    public MQUipStub() {
    }
}
