/*
 * Lists at most one entry, the title of the Article held in the static BooklistActivity.article. A
 * tap opens MusicActivity for that article with PlayHistory set to "1".
 */
package com.xr.ruidementality.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xr.ruidementality.R;
import com.xr.ruidementality.bean.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近收听：上次收听的书（BooklistActivity 按保存的 bookid 找到的那本），点击从上次的位置继续播放
 */
public class NewesList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neweslist);
        ((TextView) findViewById(R.id.tv_title)).setText("最近收听");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once in onCreate; a later change to the static field is not shown until the screen
        // is recreated.
        final Article article = BooklistActivity.article;
        List<String> titles = new ArrayList<>();
        if (article != null) {
            titles.add(article.getTitle());
        }
        ListView lv_lately = (ListView) findViewById(R.id.lv_lately);
        // With no article the list is empty, so the empty view shows and no tap can reach the
        // listener with a null article.
        lv_lately.setEmptyView(findViewById(R.id.tv_lately_empty));
        lv_lately.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lv_lately.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewesList.this, MusicActivity.class);
                // Article is Serializable, which lets it go into the Intent as an extra.
                intent.putExtra("Article", article);
                intent.putExtra("PlayHistory", "1");
                startActivity(intent);
            }
        });
    }
}
