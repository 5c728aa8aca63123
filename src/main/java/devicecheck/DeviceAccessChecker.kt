/*
 * Asks the device service whether this device may use an activation token, and treats a missing
 * token or a failed request as allowed. When the device limit is hit, checkAccess also stores the
 * token and the device list in RuntimeState.
 */
package devicecheck

import android.content.Context
import app.device.DeviceRepository
import app.device.RuntimeState
import com.torverex.network.DeviceResponse

public object DeviceAccessChecker {
    public enum class AccessResult { OK, LIMIT, BLOCKED }

    public suspend fun checkAccess(context: Context, activationToken: String?): AccessResult {
        val token = activationToken.takeUnless(String?::isNullOrBlank) ?: return AccessResult.OK
        val payload: DeviceResponse = DeviceRepository().bindDeviceWithAuth(context, token).getOrNull() ?: return AccessResult.OK
        return when {
            // When a response sets both flags, blocked takes precedence over the limit.
            payload.blocked -> AccessResult.BLOCKED
            payload.limitReached -> {
                RuntimeState.token = token
                RuntimeState.INSTANCE.setItems(payload.devices)
                AccessResult.LIMIT
            }

            else -> AccessResult.OK
        }
    }

    public suspend fun isAllowed(context: Context, activationToken: String?): Boolean {
        val token = activationToken.takeUnless(String?::isNullOrBlank) ?: return true
        val payload: DeviceResponse = DeviceRepository().bindDevice(context, token).getOrNull() ?: return true
        // Here a block only counts when the response is also marked ok.
        return !(payload.ok && payload.blocked)
    }
}
