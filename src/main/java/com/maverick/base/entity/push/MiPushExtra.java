/*
 * Serializable push extra holding an integer type and an optional custom payload, with toString
 * summarising both for logging.
 */
package com.maverick.base.entity.push;

import java.io.Serializable;

public class MiPushExtra implements Serializable {
    public int type;
    public MiCustomPayload custom_payload;

    public MiCustomPayload getCustom_payload() {
        return custom_payload;
    }

    public void setCustom_payload(MiCustomPayload custom_payload) {
        this.custom_payload = custom_payload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each nested level is null-checked before use, so the text grows only as far as data
        // exists: type 3 with a post identified as "p1" but no actor gives "type = 3 && identifier
        // = p1".
        String result = "type = " + type;
        if(custom_payload != null){
            PushPost post = custom_payload.getPost();
            if(post != null){
                result += " && identifier = " + post.getIdentifier();
                if(post.getActor() != null){
                    result += " && uid = " + post.getActor().uid;
                }
            }
        }

        return result;
    }
}
