package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbetix.artgpt.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui5.AppFeatureBanner
import theme.BannerIconBackground
import theme.BannerIconTint

object UiHelpers {

    @Composable
    fun TopBanner(onClick: (AppFeatureBanner?) -> Unit) {
		// The list is remembered so recompositions reuse the same holder instead of building a new
		// one.
		val banners = remember {
			createStateHolderDefault(listOfElements(
				AppFeatureBanner(R.drawable.top_banner1, 0, 11),
				AppFeatureBanner(R.drawable.top_banner2, 1, 2),
				AppFeatureBanner(R.drawable.top_banner3, 2, 3),
				AppFeatureBanner(R.drawable.top_banner4, 3, 5),
				AppFeatureBanner(R.drawable.top_banner5, 4, 969),
			))
		}

        // The page count must not exceed the number of banners, because pages index into
        // banners.value by the current page.
        val pagerState = rememberPagerState(pageCount = { 5 })
        val progress = remember { mutableIntStateOf(0) }

        val coroutineScope = rememberCoroutineScope()

        // Moves on to the next banner once the current page has been shown long enough
        LaunchedEffect(progress.intValue) {
            // 100 waits of 50 ms hold each banner for about 5 seconds. Changing the key cancels
            // this effect mid-wait, so the countdown starts over from zero.
            repeat(100) {
                delay(50L)
            }
            coroutineScope.launch {
                // The scroll is launched in the composition scope rather than the effect's own
                // scope, so restarting the effect does not cancel it. The modulo wraps the last
                // page back to the first, for example (4 + 1) % 5 = 0.
                pagerState.scrollToPage((pagerState.currentPage + 1) % pagerState.pageCount)
            }
        }

        // Any page change restarts the timer above
        LaunchedEffect(pagerState.currentPage) { progress.intValue++ }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .clickable { onClick(banners.value[pagerState.currentPage]) }) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->

                val appFeatureBanner = banners.value[pagerState.currentPage]

				Box(
					modifier = Modifier.fillMaxWidth().height(100.dp),
					contentAlignment = Alignment.Center
				) {
					Image(
						painterResource(appFeatureBanner.drawable),
						modifier = Modifier
							.fillMaxWidth()
							.height(200.dp)
							.clip(
								RoundedCornerShape(
									bottomStart = 20.dp,
									bottomEnd = 20.dp
								)
							),
						contentDescription = "Banner $page",
						contentScale = ContentScale.Crop
					)

					Text("Coming Soon!",
						modifier = Modifier.offset(x=5.dp,y=20.dp).align(Alignment.BottomStart),
						fontFamily = FontFamily(Font(R.font.code_next)),
						fontWeight = FontWeight.Bold,
						fontSize = 16.sp
					)
					Text("by Example Studio",
						modifier = Modifier.offset(x=5.dp,y=-10.dp).align(Alignment.BottomStart),
						fontFamily = FontFamily(Font(R.font.code_next)),
						fontWeight = FontWeight.Bold,
						fontSize = 12.sp
					)
				}
            }
            Column (
                modifier = Modifier.align(Alignment.BottomStart).padding(start = 10.dp, bottom = 10.dp)
            ) {
                // There is one indicator per banner. Jumping to a page changes currentPage, which
                // also restarts the auto-advance timer.
                for (index in banners.value.indices) {
                    ToggleIconButton(
                        index = index,
                        selected = index == pagerState.currentPage,
                        onClick = { page ->
                            coroutineScope.launch {
                                pagerState.scrollToPage(page)
                            }
                        },
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }

            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 5.dp)
                    .clip(RoundedCornerShape(90))
                    .background(BannerIconBackground)
                    .clickable { onClick(null) }
                    .padding(3.dp)
                    .size(25.dp),
                tint = BannerIconTint
            )
        }
    }
}
