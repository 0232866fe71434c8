package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A request result delivered as an event: each observer gets each value set after it subscribed, once. */
class MutableLiveEvent<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = version
        super.observe(owner, Observer<T> {
            if (seen < version) {
                seen = version
                observer.onChanged(it)
            }
        })
    }
}
