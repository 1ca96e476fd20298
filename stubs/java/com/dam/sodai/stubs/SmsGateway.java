// Stand-in for the SMS service the backend sends the sign-up and password-recovery codes through: records each message instead of sending it.
package com.dam.sodai.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmsGateway {

    /** Every message sent, oldest first, as {phone, text}. */
    public final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public void send(String phone, String text) {
        messages.add(new String[]{phone, text});
        System.out.println("SMS to " + phone + ": " + text);
    }

    /** Text of the newest message sent to phone, or null if none was. */
    public String last(String phone) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (phone.equals(messages.get(i)[0])) return messages.get(i)[1];
            }
        }
        return null;
    }
}
