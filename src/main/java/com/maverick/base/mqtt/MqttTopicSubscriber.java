package com.maverick.base.mqtt;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.MqttTopic;

import org.eclipse.paho.client.mqttv3.internal.wire.MqttSubscribe;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttUnsubscribe;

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

            // MqttAsyncClient.subscribe validates every topic (wildcards allowed), drops each topic's
            // old message listener, logs at FINE and sends one subscribe packet whose token carries
            // the callback and the context.
            client.subscribe(topicArray, qosArray, context, callback);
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

        // MqttAsyncClient.unsubscribe logs at FINE, validates all topics, removes them locally
        // without waiting for the broker and sends one unsubscribe packet carrying the callback.
        client.unsubscribe(topicArray, context, callback);

    }

}
