/*
 * Wraps one server answer generically: status and message, then result, resultList or resultMap,
 * each typed by T, plus three paging ints. isSuccess is the only logic. Any non-null value of T
 * must itself be Serializable for the envelope to serialize.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The server's answer envelope: status (1 = success, 10000 = signed out), message, and the
 * "result" field as one object, a list or a map (see logic.JSON), plus paging for lists.
 */
public class ReqResult<T> implements Serializable {
	private int status;
	private String message;
	private T result;
	private ArrayList<T> resultList;
	private HashMap<String, T> resultMap;
	private int pageNum;
	private int totalPage;
	private int total;

	/**
	 * Compares status with 1 and nothing else. Status 1 gives true, while 10000 or an unset status
	 * (which reads 0) gives false, so signed-out and default envelopes both count as failures.
	 */
	public boolean isSuccess() {
		return status == 1;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public ArrayList<T> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<T> resultList) {
		this.resultList = resultList;
	}

	public HashMap<String, T> getResultMap() {
		return resultMap;
	}

	public void setResultMap(HashMap<String, T> resultMap) {
		this.resultMap = resultMap;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
