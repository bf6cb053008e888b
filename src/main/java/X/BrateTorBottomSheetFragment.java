package X;

import androidx.fragment.app.Fragment;

/** The card demask bottom sheet, added to DemaskCardActivity with the intent's extras as its arguments. */
public class BrateTorBottomSheetFragment extends Fragment {
}
