package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * 快递员历史取款bean
 */

public class CourierTakeMoneyHistoryBean implements Serializable {
}
