/*
 * An empty interface in the device package; it declares no methods.
 */
package app.device;

public interface DeviceInfoListener {
}
