/*
 * Shows the subcategories of the Category passed in the arguments under "objCategories", together
 * with that category's image, and points the shared cart button at AddToCartActivity. Tapping a
 * row saves the subcategory ID and name both in a bundle and in the default shared preferences. It
 * then replaces menu_frame_two with a HomeFragment that carries that bundle and adds the change to
 * the back stack.
 */
package com.torbetra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilavia.adapter.SubCategoryAdapter;
import com.torsania.R;
import com.torbetra.objects.Category;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment implements AdapterView.OnItemClickListener
{
	ListView listView;
	/**
	 * Holds the names only, in the same order as objCategory.subCategotyList, so a row position
	 * also indexes that list.
	 */
	ArrayList<String> subcategoryList = new ArrayList<String>();
	Category objCategory;
	SubCategoryAdapter adapter;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	private int position;

	private ImageView selectedImage;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subcategory, null);
		// The field can outlive its view when the fragment returns from the back stack, so
		// clearing it stops the names from being added twice.
		subcategoryList.clear();
		// The arguments must contain a Category under this key, or the loop below fails.
		objCategory = (Category) getArguments().getSerializable("objCategories");
		for (int i=0;i<objCategory.subCategotyList.size();i++)
		{
			subcategoryList.add(objCategory.subCategotyList.get(i).CategoryName);
		}
		
		listView = (ListView) view.findViewById(R.id.listSubCategory);
		selectedImage = (ImageView) view.findViewById(R.id.selectedImage);
		adapter = new SubCategoryAdapter(getActivity(), subcategoryList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// An empty or failed image URI shows login_logo, and each image is cached in memory and on
		// disk as RGB_565 to use less memory per pixel.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.login_logo).showImageOnFail(R.drawable.login_logo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();


		//this loads image
		imageLoader.displayImage(objCategory.CategoryImage, selectedImage, options);
		
		// add_to_cart is a static view shared across screens, so each new view replaces its
		// listener with one that opens the cart.
		BaseActivity.add_to_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent cart = new Intent(getActivity(), AddToCartActivity.class);
				startActivity(cart);
			}
		});

		return view;
			
			
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
			int pos, long id) {
		
			Bundle bundle = new Bundle();
			// pos maps straight into subCategotyList because the adapter rows were built from it
			// in the same order.
			bundle.putString("subCategoryId",objCategory.subCategotyList.get(pos).CategoryID);
			bundle.putString("SubcatName",objCategory.subCategotyList.get(pos).CategoryName);

			// The preference copy keeps the last chosen subcategory after this fragment and its
			// bundle are gone, and commit writes it synchronously.
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("subCategoryId",objCategory.subCategotyList.get(pos).CategoryID );
			editor.putString("SubcatName",objCategory.subCategotyList.get(pos).CategoryName);
			editor.commit();

			Log.e("Selected ID", ""+objCategory.subCategotyList.get(pos).CategoryID);
			Fragment myFragment = new HomeFragment();
			FragmentTransaction Transaction = getActivity().getSupportFragmentManager().beginTransaction();
			Transaction.replace(R.id.menu_frame_two, myFragment);
			// The arguments are set before commit, so HomeFragment can read them when it is
			// created.
			myFragment.setArguments(bundle);
			Transaction.addToBackStack(null);
			Transaction.commit();
		}
	}
