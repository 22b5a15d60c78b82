/*
 * Sets nRandom to eight random letters, then sets verifyValue to its encoded form; the second step
 * depends on the first.
 */
package com.renvozo.blekit.rc;

class PairingCodeInitTask implements Runnable {

	final MeituRCService service;

	PairingCodeInitTask(MeituRCService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.nRandom = service.generateRandomString(8);
		service.verifyValue = service.encodeString(service.nRandom);
	}
}
