/*
 * Lists the shop's categories and opens a subcategory screen for the one tapped. On view creation
 * it binds an adapter to a list field and, when online and the list is still empty, starts a task.
 * The task fetches the category JSON, builds Category objects with their SubCategory lists and
 * rebinds the adapter. The view setup also points the shared header's cart button at the cart
 * screen.
 */
package com.torbetra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prilavia.adapter.CategoryAdapter;
import com.torsania.R;
import com.jalvinor.projoclasses.CategoryData;
import com.jalvinor.projoclasses.ConnectionDetector;
import com.torbetra.objects.Category;
import com.torbetra.objects.SubCategory;
import com.torbetra.webservice.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment  implements AdapterView.OnItemClickListener{
	ListView listView;
	View view;
	CategoryAdapter adapter;
	private LinearLayout sareeLayout, choliLayout;
	ArrayList<CategoryData> categoryList = new ArrayList<CategoryData>();
	/**
	 * A field, so it survives view recreation when this fragment returns from the back stack; the
	 * size check below then skips a second fetch and duplicate rows.
	 */
	ArrayList<Category> arrCategories=new ArrayList<Category>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.category, container, false);
		
		listView=(ListView) view.findViewById(R.id.listCategory);
		// Bound first to the possibly empty list; the task rebinds once data arrives.
		adapter=new CategoryAdapter(getActivity(), arrCategories);
		listView.setAdapter(adapter);
		
		ConnectionDetector cd=new ConnectionDetector(getActivity());
		Boolean isInternetPresent=cd.isConnectingToInternet();
		// When offline, nothing is fetched and the list stays as it was; nothing here tries again.
		if (!isInternetPresent) {
			Toast.makeText(getActivity(), "Connect with your Internet" ,Toast.LENGTH_SHORT ).show();
		}
		else
		{
			if(arrCategories.size()<=0)
			{
				GetCategoryListTask getCategoryListTask= new GetCategoryListTask();
				getCategoryListTask.execute();
			}
		}
		listView.setOnItemClickListener(this);
		
		// This button belongs to the activity header, so each view creation replaces its listener
		// with one that opens the cart.
		BaseActivity.add_to_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent cart=new Intent(getActivity(), AddToCartActivity.class);
				startActivity(cart);
			}
		});
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		Bundle bundle=new Bundle();
		bundle.putInt("Position", pos);
		bundle.putSerializable("objCategories", arrCategories.get(pos));
		SubCategoryFragment myfragment = new SubCategoryFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.menu_frame_two, myfragment);
		myfragment.setArguments(bundle);
		// The back stack entry lets Back return to this list, where the kept arrCategories avoids
		// a refetch.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public class GetCategoryListTask extends AsyncTask<Void, Void, String>
	{
		String Status;
		Boolean Success = false;
		String responseString = "";
		/**
		 * Created with getActivity when the task is constructed, so the task must be made while
		 * the fragment is attached.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		
		@Override
		protected void onPreExecute() {
			progress.setMessage("Please Wait...");
			progress.setCancelable(false);
			progress.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			try {
				// No parameters are sent; failures are swallowed and leave responseString empty,
				// which onPostExecute treats as an error.
				responseString = Global.getResponseSting(Global.MAIN_API_URL
						+ Global.ACTION_GET_CATEGORIES, null);
			} catch (InterruptedException e) {

			} catch (Exception e) {

				e.printStackTrace();
			}
			return responseString;
		}
		
		@Override
		protected void onPostExecute(String data) {
			if (data != null && !data.equals("")) {
				try {
					// Expects data.categoryList, each entry with CategoryID, CategoryName,
					// CategoryImage and a subCategories array whose entries reuse the CategoryID
					// and CategoryName keys. A missing key throws mid-loop: categories added
					// before it stay in arrCategories, but the adapter is not rebuilt.
					JSONObject jsonObj = new JSONObject(responseString);
					 JSONObject mainJsonObj= jsonObj.getJSONObject("data");
					 JSONArray jsonArray = mainJsonObj.getJSONArray("categoryList");
					for(int i=0; i<jsonArray.length(); i++)
					{
						 JSONObject obj= jsonArray.getJSONObject(i);
						 String CategoryID = obj.getString("CategoryID");
						 String CategoryName = obj.getString("CategoryName");
						 String CategoryImage= obj.getString("CategoryImage");
						 JSONArray jsonsubCategoryArray = obj.getJSONArray("subCategories");
						 ArrayList<SubCategory> arrSubCategories=new ArrayList<SubCategory>();
						 for (int j = 0; j < jsonsubCategoryArray.length(); j++) {
							 JSONObject objsun= jsonsubCategoryArray.getJSONObject(j);
							 String subCategoryID =  objsun.getString("CategoryID");
							 String subCategoryName =  objsun.getString("CategoryName");
							 SubCategory objSubCategory = new SubCategory(subCategoryID,subCategoryName);
							 arrSubCategories.add(objSubCategory);
						 }
						 
						 Category objCategory = new Category(CategoryID, CategoryName, CategoryImage, arrSubCategories);
						 // Appends without clearing, so the list stays free of duplicates only
						 // because the fetch runs while it is empty.
						 arrCategories.add(objCategory);
					}
					
					adapter=new CategoryAdapter(getActivity(), arrCategories);
					listView.setAdapter(adapter);
					
					Log.i("Obj totoal", arrCategories.size()+"");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Something is Wrong", Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path, including a parse failure.
			progress.dismiss();
		}
	}
}
