/*
 * Reports shakes. Once a listener is set, each sensor event's first three values are divided by
 * standard gravity and combined into a magnitude in g, and onShake fires above 2.3. Every method
 * returns early while CrashShield marks the instance as shielded, and sends caught throwables to
 * CrashShield.handleThrowable.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class ShakeDetector : SensorEventListener {
    @JvmField
    var listener: OnShakeListener? = null

    interface OnShakeListener {
        fun onShake()
    }

    fun setOnShakeListener(listener: OnShakeListener?) {
        if (CrashShield.isShielded(this)) {
            return
        }
        try {
            this.listener = listener
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isShielded(this)) {
            return
        }
        try {
            // ignore
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isShielded(this)) {
            return
        }
        try {
            // Reading the field once into a local means the null check and the call use the same
            // listener.
            val listener = this.listener
            if (listener != null) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // acceleration per axis in units of g
                val gX = (x / SensorManager.GRAVITY_EARTH).toDouble()
                val gY = (y / SensorManager.GRAVITY_EARTH).toDouble()
                val gZ = (z / SensorManager.GRAVITY_EARTH).toDouble()
                var acc = Math.sqrt(gX * gX + gY * gY + gZ * gZ)

                // For example, a reading of (20, 10, 9.81) gives about 2.04, 1.02 and 1.0 g, a
                // magnitude near 2.49, so onShake fires. A device at rest reads about 1.0.
                if (acc > 2.3) {
                    listener.onShake()
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }

    companion object {}
}
