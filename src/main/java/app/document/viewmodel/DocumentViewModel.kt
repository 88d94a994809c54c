/*
 * Holds a string and a DocumentData as LiveData, each created lazily on first access and kept
 * across configuration changes.
 */
package app.document.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldano.initial.feature.domain.entity.DocumentData

class DocumentViewModel: ViewModel() {
    val stringLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val documentLive: MutableLiveData<DocumentData> by lazy { MutableLiveData<DocumentData>() }
}
