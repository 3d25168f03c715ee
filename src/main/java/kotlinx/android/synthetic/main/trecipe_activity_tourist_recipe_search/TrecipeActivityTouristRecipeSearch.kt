/*
 * Stands in for the view properties that the retired kotlinx.android.synthetic compiler plugin made
 * from layout trecipe_activity_tourist_recipe_search: one property a view id, looked up with
 * findViewById on the activity that shows the layout.
 */
package kotlinx.android.synthetic.main.trecipe_activity_tourist_recipe_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalletia.recipe.touristmode.R
import com.belrivel.recipesearch.widget.ReshSmartRefreshLayout

val Activity.llSearchType: View get() = requireViewById(R.id.llSearchType)
val Activity.tvSearchType: TextView get() = requireViewById(R.id.tvSearchType)
val Activity.etKeyword: EditText get() = requireViewById(R.id.etKeyword)
val Activity.ivClearKeyword: ImageView get() = requireViewById(R.id.ivClearKeyword)
val Activity.tvCancelOrSearch: TextView get() = requireViewById(R.id.tvCancelOrSearch)
val Activity.mSmartRefreshLayout: ReshSmartRefreshLayout get() = requireViewById(R.id.mSmartRefreshLayout)
val Activity.mSearchRv: RecyclerView get() = requireViewById(R.id.mSearchRv)
