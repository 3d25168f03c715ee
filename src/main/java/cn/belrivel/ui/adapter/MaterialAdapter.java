package cn.belrivel.ui.adapter;

import android.content.Context;

import java.util.List;

import cn.belrivel.adapter.RecipeMaterialAdapter;
import cn.belrivel.model.Material;

/**
 * The material rows of CreateRecipeMaterial: the rows of RecipeMaterialAdapter (name and dosage
 * fields, delete, drag).
 */
public class MaterialAdapter extends RecipeMaterialAdapter {

    public MaterialAdapter(Context context, List<Material> materials) {
        super(materials);
    }
}
