/*
 * Carries one payment order's details as a Serializable bean of string fields with getters and
 * setters. Every field starts empty except trade_type, which defaults to "MWEB", and setters store
 * values without validation.
 */
package com.calvonia.utils;

import java.io.Serializable;

public class Up2SkyPayData implements Serializable 
{
	private String serverId = "";

	private String serverName = "";
	
	private String aid = "";
	
	private String pid = "";
	
	private String playerName = "";
	
	private String goodsName = "";

	/**
	 * The amount is a string with no numeric parsing or range check here, so its format is
	 * whatever the setter was given.
	 */
	private String total_fee = "";
	
	private String ext_info = "";
	
	/**
	 * Stays "MWEB" unless setTrade_type replaces it, so an order built without that call carries
	 * this value.
	 */
	private String trade_type = "MWEB";

	public String getAid() {
		return aid;
	}

	public String getExt_info() {
		return ext_info;
	}

	public String getGoodsName() {
		return goodsName;
	}
	
	public String getPid() {
		return pid;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getServerId() {
		return serverId;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public String getTotal_fee() {
		return total_fee;
	}

	public String getTrade_type() {
		return trade_type;
	}
	
	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setExt_info(String ext_info) {
		this.ext_info = ext_info;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
}
