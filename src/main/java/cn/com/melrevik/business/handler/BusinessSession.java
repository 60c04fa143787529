/*
 * Wires one BusinessProcessor to three service objects and exposes them through TsmClient, so each
 * facade and each delegating call works on the same processor state. The constructor creates the
 * processor first because every facade receives it. connect and the setters forward to the
 * processor. transmitApdu and verifyResponse check their array first and return false, leaving the
 * processor untouched, when the check fails.
 */
package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.BusinessService;
import cn.com.melrevik.card.service.CardAppOperations;
import cn.com.melrevik.card.service.LocalDataProcessor;
import cn.com.melrevik.card.service.StatusChecker;
import cn.com.melrevik.card.service.TsmClient;
import cn.com.melrevik.card.service.TsmDataService;
import cn.com.melrevik.business.constants.CommandTags;
import cn.com.melrevik.common.StateListener;
import cn.com.melrevik.communication.core.LinkInfo;
import cn.com.melrevik.script.ApduHandler;

public class BusinessSession implements TsmClient{
	private BusinessProcessor core = null;
	private CardAppManager cardController = null;
	private BusinessServiceImpl terminalController = null;
	private TsmDataService apduController = null;
	
	public BusinessSession(){
		this.core = new BusinessProcessor();
		this.cardController = new CardAppManager(this.core);
		this.terminalController = new BusinessServiceImpl(this.core);
		this.apduController = new TsmDataServiceImpl(this.core);
	}

	@Override
	public ConnectionState getConnectionState() {
		return core.getConnectionState();
	}

	@Override
	public void setStateListener(StateListener listener) {
		core.setStateListener(listener);
	}

	@Override
	public void setCallback(LocalDataProcessor callback) {
		core.setCallback(callback);
	}

	@Override
	public void setReadyChecker(StatusChecker checker) {
		core.setReadyChecker(checker);
		
	}

	@Override
	public void connect(LinkInfo info) {
		core.setLinkInfo(info);
	}

	@Override
	public void setApduHandler(ApduHandler handler) {
	
		core.setApduHandler(handler);
		
	}
	@Override
	public boolean transmitApdu(byte[] apdu) {
		// A null array or any length other than 32, such as 31 or 33, returns false and is never
		// forwarded.
		if (apdu == null || apdu.length != CommandTags.Size.VALUE_B)
			return false;
		core.transmitApdu(apdu);
		return true;
	}

	@Override
	public TsmDataService getCardService() {
		return this.apduController;
	}

	@Override
	public void sendRaw(byte[] msg) {
		// Forwards the array as given, with none of the checks that transmitApdu applies.
		this.core.sendRaw(msg);
		
	}

	@Override
	public CardAppOperations getAppService() {
		return this.cardController;
	}

	// the first byte must hold the length of the remaining bytes
	@Override
	public boolean verifyResponse(byte[] response) {
		if (response == null || response.length < 1)
			return false;
		// The prefix is a signed byte: {3, x, y, z} passes because 3 equals 4-1, but a 129-byte
		// response would need a prefix of 128, which a byte reads as -128, so any response longer
		// than 128 bytes fails.
		if (response[0] != response.length-1)
			return false;
		this.core.processResponse(response);
		return true;
	}

	@Override
	public BusinessService getBusinessService() {
		return this.terminalController;
	}

	/**
	 * Hands out the processor the facades share, so a change made through it is visible to all of
	 * them.
	 */
	public BusinessProcessor getCore() {
		return core;
	}



}
