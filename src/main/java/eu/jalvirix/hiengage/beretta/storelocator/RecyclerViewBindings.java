/*
 * RecyclerView view holder that carries a data-binding object, plus an abstract adapter that
 * inflates one binding per holder. Subclasses of Adapetr supply bindingFactory to inflate the item
 * layout and the three-argument onBindViewHolder to fill it; the framework's two calls route to
 * these.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBindings<T extends ViewDataBinding> extends RecyclerView.ViewHolder
{
	private T	binding;

	public T getBinding()
	{
		return binding;
	}

	/**
	 * Private, so holders are created only by Adapetr.onCreateViewHolder.
	 */
	private RecyclerViewBindings(T itemViewBinding)
	{
		super(itemViewBinding.getRoot());
		this.binding = itemViewBinding;
	}

	public static abstract class Adapetr<K extends ViewDataBinding> extends RecyclerView.Adapter<RecyclerViewBindings<K>>
	{
		public abstract K bindingFactory(LayoutInflater inflater, ViewGroup parent, boolean b);

		public abstract void onBindViewHolder(RecyclerViewBindings<K> holder, K binding, int position);

		@CallSuper
		@Override
		public RecyclerViewBindings<K> onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Passing false leaves attaching the item view to RecyclerView, which adds it to the
			// parent itself.
			return new RecyclerViewBindings<K>(bindingFactory(inflater, parent, false));
		}

		@CallSuper
		@Override
		public void onBindViewHolder(RecyclerViewBindings<K> holder, int position)
		{
			K binding = holder.getBinding();
			onBindViewHolder(holder, binding, position);
			// Applies pending binding changes at once, so a recycled view shows the new item's
			// data before it is drawn rather than a frame later.
			binding.executePendingBindings();
		}
	}
}
