/*
 * Declares an empty ViewModel with no state or behaviour.
 */
package kz.ab.exchangerateuniversal.ui.home

import androidx.lifecycle.ViewModel

class HomeFavoriteViewModel : ViewModel() {

}
