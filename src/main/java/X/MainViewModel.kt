package X

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.util.UUID

/**
 * IGTV root state, held by the IGTV destination fragment: a new session id for each visit, and the
 * entry point the destination was opened from (its `igtv_entry_point_arg` argument).
 */
class MainViewModel(handle: SavedStateHandle) : ViewModel() {
    val sessionId: String = UUID.randomUUID().toString()
    val entryPoint: IGTVEntrySource = IGTVEntrySource.getType(handle.get<String>("igtv_entry_point_arg"))
}
