package kl.ssl.gmvpn;

import java.io.IOException;

/**
 * A default implementation for TlsKeyExchangeFactory that rejects every key exchange with an internal_error alert
 */
public class AbstractTlsKeyExchangeFactory
		implements TlsKeyExchangeFactory
{

	public AbstractTlsKeyExchangeFactory()
	{
	}

	public TlsKeyExchange createRSAKeyExchange(int keyExchange)
			throws IOException
	{
		// Every key exchange is refused with a fatal internal_error alert unless a subclass
		// overrides this.
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}

	public TlsKeyExchange createSM2KeyExchange(int keyExchange)
			throws IOException
	{
		// Same rejection for SM2; subclasses supply real exchanges.
		throw new TlsFatalAlert(AlertDescription.internal_error);
	}
	
}
