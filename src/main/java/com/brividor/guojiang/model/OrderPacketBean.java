/*
 * Pairs one order id with a list of packet id strings.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPacketBean implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = -5602998930064463408L;
    private String orderId;
    private ArrayList<String> packetIds;

    /**
     * Stores the given list reference, so later changes to that list show here.
     */
    public OrderPacketBean(String orderId, ArrayList<String> packetIds) {
        super();
        this.orderId = orderId;
        this.packetIds = packetIds;
    }

    public OrderPacketBean() {
        super();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ArrayList<String> getPacketIds() {
        return packetIds;
    }

    public void setPacketIds(ArrayList<String> packetIds) {
        this.packetIds = packetIds;
    }

    /**
     * An orderId of 7 with [a, b] prints OrderPacketBean [orderId=7, packetIds=[a, b]], and null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "OrderPacketBean [orderId=" + orderId + ", packetIds=" + packetIds + "]";
    }
}
