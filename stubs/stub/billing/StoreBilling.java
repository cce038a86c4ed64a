// Plain stand-in for the app store's billing service (the store is not rebuilt). It answers as a
// store where nothing is paid for: billing is supported, nothing is owned, and every purchase ends
// as cancelled by the user, so no money moves and nothing is credited. Only test code may set
// "paid"; then a purchase is bought at once, its receipt (unsigned) is handed back in the
// BUY_INTENT's intent, and it stays owned until consumed. Serve it to the client by binding:
// in Robolectric, ShadowApplication.setComponentNameAndServiceForBindServiceForIntent with the
// intent BillingHelper binds.
package stub.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class StoreBilling extends IInAppBillingService.Stub {
	private static final int OK = 0, USER_CANCELED = 1, DEVELOPER_ERROR = 5, ITEM_NOT_OWNED = 8;

	/** Test code only: whether purchases are paid for. */
	public static boolean paid;

	private final Context context;
	/** Owned purchases by token, as their receipt JSON. */
	private final Map<String, String> owned = new LinkedHashMap<String, String>();

	public StoreBilling(Context context) {
		this.context = context;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? OK : DEVELOPER_ERROR;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle bundle = new Bundle();
		if (!paid) {
			bundle.putInt("RESPONSE_CODE", USER_CANCELED);
			return bundle;
		}
		try {
			String token = UUID.randomUUID().toString();
			String receipt = new JSONObject().put("orderId", "stub." + token).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0).put("developerPayload", developerPayload)
					.put("purchaseToken", token).toString();
			owned.put(token, receipt);
			Intent result = new Intent("stub.billing.PURCHASE").putExtra("RESPONSE_CODE", OK)
					.putExtra("INAPP_PURCHASE_DATA", receipt).putExtra("INAPP_DATA_SIGNATURE", "");
			bundle.putInt("RESPONSE_CODE", OK);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		} catch (Exception e) {
			bundle.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
		}
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> receipts = new ArrayList<String>(owned.values());
		ArrayList<String> signatures = new ArrayList<String>();
		for (String receipt : receipts) {
			skus.add(receipt.replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
			signatures.add("");
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", receipts);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}
}
