/*
 * Holds two LiveData values for TestActivity; launchCoroutines sets showUiLD to true from a
 * coroutine tied to the view model's lifetime.
 */
package com.ixvibex.pos.italy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class TestViewModel @Inject constructor(): ViewModel() {

    private var showUi: Boolean = false
    var showUiLD: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var nameLD: MutableLiveData<String> = MutableLiveData<String>()

    override fun onCleared() {
    }

    fun launchCoroutines(){
        // launch coroutines
        viewModelScope.launch {
            showUi = true
            showUiLD.value = showUi
        }
    }
}
