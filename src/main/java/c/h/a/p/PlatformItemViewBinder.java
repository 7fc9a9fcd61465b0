/*
 * Renders each integer type number of the sign-in platforms list as a centred text cell showing
 * the platform's name. When the cell is tapped, it passes a ThirdLoginPlatform built from that
 * number to the onClick function.
 */
package c.h.a.p;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.h.a.q.ThirdLoginPlatform;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A cell of the sign-in platforms grid: shows the platform of the type number and hands it on
 * when tapped.
 */
public class PlatformItemViewBinder extends ItemViewBinder<Integer, PlatformItemViewBinder.ViewHolder> {
    private final Function1<ThirdLoginPlatform, Unit> onClick;

    public PlatformItemViewBinder(Function1<ThirdLoginPlatform, Unit> onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // setPadding takes raw pixels, not dp, so cells look smaller on denser screens.
        view.setPadding(8, 24, 8, 24);
        view.setGravity(android.view.Gravity.CENTER);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, Integer type) {
        // A new platform is built on every bind, and the click listener below replaces the one
        // from the holder's previous item, so a recycled cell reports its current platform.
        ThirdLoginPlatform platform = new ThirdLoginPlatform(type);
        ((TextView) holder.itemView).setText(platform.getName());
        holder.itemView.setOnClickListener(v -> onClick.invoke(platform));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
