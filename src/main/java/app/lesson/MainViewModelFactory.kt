/*
 * Creates a LearningViewModel from the activity's application for whatever class is asked for and
 * casts it unchecked to T. The application is cast to BaboonApplication first, so any other
 * application type throws ClassCastException.
 */
package app.lesson

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalrenex.talk.BaboonApplication
import com.dalrenex.talk.MainActivity

class MainViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        activity.application as BaboonApplication
        return LearningViewModel(
            activity.application,
        ) as T
    }
}
