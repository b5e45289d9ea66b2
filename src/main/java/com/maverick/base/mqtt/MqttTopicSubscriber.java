package com.maverick.base.mqtt;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.MqttTopic;

import wire.MqttSubscribe;
import wire.MqttUnsubscribe;

/**
 * MQTT主题订阅器
 *
 * 负责处理MQTT客户端的主题订阅和取消订阅操作
 *
 */
public class MqttTopicSubscriber {

	/**
	 * 订阅MQTT主题
	 *
	 * @param client MQTT客户端实例
	 * @param topics 要订阅的主题列表
	 * @param qos QoS级别列表
	 * @param context 用户上下文
	 * @param callback 回调监听器
	 * @throws MqttException 如果订阅操作失败
	 */
    public static void subscribe(MqttAsyncClient client, List<String> topics,
                                 List<Integer> qos, Object context, IMqttActionListener callback) throws MqttException
    {
        // Topics and QoS levels pair by index and must be the same length, else
        // IllegalArgumentException is thrown.
        String[] topicArray = topics.toArray(new String[0]);
        int[] qosArray = new int[qos.size()];
        for (int i = 0; i < qos.size(); i++) {
            int intValue = qos.get(i);
            qosArray[i] = intValue;
        }

        if (topicArray.length != qosArray.length) {
            throw new IllegalArgumentException();
        } else {

            // Every topic is validated with wildcards allowed before anything is sent; one invalid
            // topic aborts the whole call.
            for (String s : topicArray) {
                MqttTopic.validate(s, true);
                // Each topic is removed from this client map before the new subscription is
                // queued.
                client.d.h.d.remove(s);
            }

            // The summary string is built only when that logging level is enabled.
            if (client.a.h(5)) {
                StringBuffer subscription = new StringBuffer();
                for (int i = 0; i < topicArray.length; i++) {
                    if (i > 0) {
                        subscription.append(", ");
                    }
                    subscription.append("topic=")
                            .append(topicArray[i])
                            .append(" qos=")
                            .append(qosArray[i]);
                }
                client.a.g(
					MqttAsyncClient.t,
					"subscribe", "106",
					new Object[]{subscription.toString(), null, callback});
            }
            // The callback is attached to the token and fires once the broker's reply completes
            // it; the context argument is not used.
            MqttToken token = new MqttToken(client.b);
            token.a.l = callback;
            token.a.m = null;
            token.a.setTopics(topicArray);
            MqttSubscribe register = new MqttSubscribe(topicArray, qosArray);
            // One subscribe packet carries all topics, so they share a single token.
            client.d.l(register, token);
            client.a.d(
				MqttAsyncClient.t,
				"subscribe", "109");
        }

    }

	/**
	 * 取消订阅MQTT主题
	 *
	 * @param client MQTT客户端实例
	 * @param topics 要取消订阅的主题列表
	 * @param context 用户上下文
	 * @param callback 回调监听器
	 * @throws MqttException 如果取消订阅操作失败
	 */
    public static void unsubscribe(MqttAsyncClient client, List<String> topics,
                                   Object context, IMqttActionListener callback) throws MqttException
    {
        // Unlike subscribe, the log line is written before validation, so invalid topics still
        // show up in it.
        String[] topicArray = topics.toArray(new String[0]);

        if (client.a.h(5)) {
            String subscription = "";
            for (int i = 0; i < topicArray.length; i++) {
                if (i > 0) { subscription += ", "; }
                subscription += topicArray[i];
            }
            client.a.g(
				MqttAsyncClient.t,
				"unsubscribe",
				"107", new Object[] { subscription, null, callback });
        }

        // All topics are validated before any is removed, so an invalid one leaves the map
        // untouched.
        for (String s : topicArray) {
            MqttTopic.validate(s, true);
        }

        // Topics are removed locally before the unsubscribe is sent, without waiting for the
        // broker.
        for (String s : topicArray) {
            client.d.h.d.remove(s);
        }

        MqttToken token = new MqttToken(client.b);
        token.a.l = callback;
        token.a.m = null;
        token.a.setTopics(topicArray);
        MqttUnsubscribe unregister = new MqttUnsubscribe(topicArray);
        client.d.l(unregister, token);
        client.a.d(
			MqttAsyncClient.t,
			"unsubscribe", "110");

    }

}
