/*
 * Maps layout resource ids and layout tags to the binding classes for fifteen layouts, and maps
 * binding property ids back to names. getDataBinder first turns a resource id into a private index
 * from 1 to 15 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag equals
 * "layout/<name>_0" before building the matching binding. getLayoutId goes the other way, turning
 * such a tag string back into the resource id through InnerLayoutIdLookup. The constants, the two
 * lookup tables and the switch cases all have to list the same fifteen layouts, or a layout
 * resolves in one direction and not the other.
 */
package kz.ab.exchangerateuniversal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kz.ab.exchangerateuniversal.databinding.FragmentAllcurrenciesItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentCryptoItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentFavoriteGroupItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeCryptoItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeFavoritesBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeIbItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateGroupItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentHomeResourceItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.FragmentSettingsGroupItemBindingImpl;
import kz.ab.exchangerateuniversal.databinding.ItemMainExchangerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indices run from 1 to 15. Zero is left unused because SparseIntArray.get returns 0 for
   * an absent key, and getDataBinder reads 0 as "not a layout of this mapper".
   */
  private static final int LAYOUT_FRAGMENTALLCURRENCIESITEM = 1;

  private static final int LAYOUT_FRAGMENTCRYPTOITEM = 2;

  private static final int LAYOUT_FRAGMENTEXCHANGERSITEM = 3;

  private static final int LAYOUT_FRAGMENTFAVORITEGROUPITEM = 4;

  private static final int LAYOUT_FRAGMENTHOME = 5;

  private static final int LAYOUT_FRAGMENTHOMECRYPTOITEM = 6;

  private static final int LAYOUT_FRAGMENTHOMEFAVORITES = 7;

  private static final int LAYOUT_FRAGMENTHOMEIBITEM = 8;

  private static final int LAYOUT_FRAGMENTHOMERATEGROUPITEM = 9;

  private static final int LAYOUT_FRAGMENTHOMERATEITEM = 10;

  private static final int LAYOUT_FRAGMENTHOMERESOURCEITEM = 11;

  private static final int LAYOUT_FRAGMENTRESOURCES = 12;

  private static final int LAYOUT_FRAGMENTRESOURCESITEM = 13;

  private static final int LAYOUT_FRAGMENTSETTINGSGROUPITEM = 14;

  private static final int LAYOUT_ITEMMAINEXCHANGER = 15;

  /**
   * Maps each layout resource id to its private index so that getDataBinder can switch on a small,
   * stable number. The capacity of 15 matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each put must pair with a case in getDataBinder and a tag entry in InnerLayoutIdLookup for
    // the same layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_allcurrencies_item, LAYOUT_FRAGMENTALLCURRENCIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_item, LAYOUT_FRAGMENTCRYPTOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exchangers_item, LAYOUT_FRAGMENTEXCHANGERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_group_item, LAYOUT_FRAGMENTFAVORITEGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_crypto_item, LAYOUT_FRAGMENTHOMECRYPTOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_favorites, LAYOUT_FRAGMENTHOMEFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_ib_item, LAYOUT_FRAGMENTHOMEIBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_rate_group_item, LAYOUT_FRAGMENTHOMERATEGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_rate_item, LAYOUT_FRAGMENTHOMERATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_resource_item, LAYOUT_FRAGMENTHOMERESOURCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resources, LAYOUT_FRAGMENTRESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resources_item, LAYOUT_FRAGMENTRESOURCESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_group_item, LAYOUT_FRAGMENTSETTINGSGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_exchanger, LAYOUT_ITEMMAINEXCHANGER);
  }

  /**
   * Builds the binding for a single-root layout. Unknown layout ids yield null. A known layout
   * whose view has no tag throws RuntimeException, and a tag that does not match throws
   * IllegalArgumentException. For example, R.layout.fragment_home looks up to 5, selects
   * LAYOUT_FRAGMENTHOME, and with tag "layout/fragment_home_0" returns a new
   * FragmentHomeBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the resource id was never put in the table, so the method falls through
    // to return null without reading the view's tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so a missing tag fails the same way for every known
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares the tag against the exact "_0" string for its layout. A view inflated
      // from another layout but passed with this id therefore fails here instead of being bound to
      // the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTALLCURRENCIESITEM: {
          if ("layout/fragment_allcurrencies_item_0".equals(tag)) {
            return new FragmentAllcurrenciesItemBindingImpl(component, view);
          }
          // Reaching this line means the layout id was known but the view's tag names something
          // else; the received tag is put in the message to show which.
          throw new IllegalArgumentException("The tag for fragment_allcurrencies_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCRYPTOITEM: {
          if ("layout/fragment_crypto_item_0".equals(tag)) {
            return new FragmentCryptoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_crypto_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXCHANGERSITEM: {
          if ("layout/fragment_exchangers_item_0".equals(tag)) {
            return new FragmentExchangersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exchangers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITEGROUPITEM: {
          if ("layout/fragment_favorite_group_item_0".equals(tag)) {
            return new FragmentFavoriteGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorite_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECRYPTOITEM: {
          if ("layout/fragment_home_crypto_item_0".equals(tag)) {
            return new FragmentHomeCryptoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_crypto_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEFAVORITES: {
          if ("layout/fragment_home_favorites_0".equals(tag)) {
            return new FragmentHomeFavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEIBITEM: {
          if ("layout/fragment_home_ib_item_0".equals(tag)) {
            return new FragmentHomeIbItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_ib_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERATEGROUPITEM: {
          if ("layout/fragment_home_rate_group_item_0".equals(tag)) {
            return new FragmentHomeRateGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_rate_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERATEITEM: {
          if ("layout/fragment_home_rate_item_0".equals(tag)) {
            return new FragmentHomeRateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_rate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERESOURCEITEM: {
          if ("layout/fragment_home_resource_item_0".equals(tag)) {
            return new FragmentHomeResourceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_resource_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCES: {
          if ("layout/fragment_resources_0".equals(tag)) {
            return new FragmentResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCESITEM: {
          if ("layout/fragment_resources_item_0".equals(tag)) {
            return new FragmentResourcesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resources_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSGROUPITEM: {
          if ("layout/fragment_settings_group_item_0".equals(tag)) {
            return new FragmentSettingsGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINEXCHANGER: {
          if ("layout/item_main_exchanger_0".equals(tag)) {
            return new ItemMainExchangerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_exchanger is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every known
    // index either returns a binding or throws.
    return null;
  }

  /**
   * Variant for layouts with several root views, where the tag is read from the first view only.
   * No layout of this mapper is handled here, so after the tag check the method returns null for
   * every input it does not throw on.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method, where 0 again means the layout is not listed here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Resolves a tag string such as "layout/fragment_home_0" to its layout resource id. A null tag,
   * or one not in the table, returns 0 instead of throwing.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded, because HashMap.get returns null for an unknown key and unboxing null
    // would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns "_all" for 0 and "rate" for 1, matching BR; any other id returns null because
   * SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a one-element list holding the mapper from the data binding library's baseAdapters
   * package. The caller can then consult it for layouts and ids not listed here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so Java builds it only on the first access to sKeys in
   * convertBrIdToString. Its entries must match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "rate");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag string that getDataBinder compares
   * against. It is built on first use by getLayoutId, and its fifteen keys must equal the tag
   * literals in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/fragment_allcurrencies_item_0", R.layout.fragment_allcurrencies_item);
      sKeys.put("layout/fragment_crypto_item_0", R.layout.fragment_crypto_item);
      sKeys.put("layout/fragment_exchangers_item_0", R.layout.fragment_exchangers_item);
      sKeys.put("layout/fragment_favorite_group_item_0", R.layout.fragment_favorite_group_item);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_crypto_item_0", R.layout.fragment_home_crypto_item);
      sKeys.put("layout/fragment_home_favorites_0", R.layout.fragment_home_favorites);
      sKeys.put("layout/fragment_home_ib_item_0", R.layout.fragment_home_ib_item);
      sKeys.put("layout/fragment_home_rate_group_item_0", R.layout.fragment_home_rate_group_item);
      sKeys.put("layout/fragment_home_rate_item_0", R.layout.fragment_home_rate_item);
      sKeys.put("layout/fragment_home_resource_item_0", R.layout.fragment_home_resource_item);
      sKeys.put("layout/fragment_resources_0", R.layout.fragment_resources);
      sKeys.put("layout/fragment_resources_item_0", R.layout.fragment_resources_item);
      sKeys.put("layout/fragment_settings_group_item_0", R.layout.fragment_settings_group_item);
      sKeys.put("layout/item_main_exchanger_0", R.layout.item_main_exchanger);
    }
  }
}
