/*
 * Returns one of two fixed SDK error messages, chosen by action: 0 gives the already-initialized
 * text and any other value the instance-ID failure text.
 */
package sdkcore;

import kotlin.jvm.internal.Lambda;

public final class SdkErrorMessage extends Lambda implements kotlin.jvm.functions.Function0 {

	public static final SdkErrorMessage ALREADY_INITIALIZED = new SdkErrorMessage(0 , 0);
	public static final SdkErrorMessage INSTANCE_ID_FAILED = new SdkErrorMessage(0  , 1);

	public final int action;

	public SdkErrorMessage(int arity, int action) {
		super(arity);
		this.action = action;
	}

	@Override
	public final Object invoke() {
		switch (action) {
			case 0:
				return "The Datadog library has already been initialized.";
			default:
				return "Cannot create SDK instance ID, stopping SDK initialization.";
		}
	}
}
