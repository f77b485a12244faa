package kz.ab.exchangerateuniversal.ui.home

/**
 * Bundle key for the selected entry, shared by `newInstance` and `onViewCreated`.
 */
const val ARG_COUNTRY = "country"
